package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it hands every layout to the app's own
 * mapper, it.abb.ekipconnect.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new it.abb.ekipconnect.DataBinderMapperImpl());
  }
}
