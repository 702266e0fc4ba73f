package androidx.databinding;

/**
 * Data binding's component type, as its compiler writes it for an app whose binding adapters are
 * all static: it carries no members.
 */
public interface DataBindingComponent {
}
