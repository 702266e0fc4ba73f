/*
 * Declares the base holder for accordion rows: each binds DeviceSettings through a ViewBinding,
 * keeps an optional item listener and exposes an optional expansion layout.
 */
package app.ui.edititem

import adapter.AccordionAdapter
import androidx.viewbinding.ViewBinding
import app.device3.DeviceSettings
import com.github.florent37.expansionpanel.ExpansionLayout
import ui.base.BindingViewHolder

abstract class BaseItemHolder<B>(binding: B, protected val listener: AccordionAdapter.AccordionItemListener?): BindingViewHolder<B, DeviceSettings>(binding)
    where B: ViewBinding {
        abstract val expansionLayout: ExpansionLayout?
    }
