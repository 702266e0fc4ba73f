package it.abb.foundation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import java.io.Closeable
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbbFragment<B : ViewBinding> : Fragment() {
    
    protected lateinit var binding: B
    
    /**
     * A map which hosts a key/value structure. It can be used to store components.
     */
    private val keyedValues:MutableMap<String, Any> = mutableMapOf()
    
    @Volatile
    private var destroying:Boolean = false
    
    /** Closes `closeable`, wrapping an IOException into a RuntimeException. */
    private fun closeQuietly(closeable:Closeable) {
        try {
            closeable.close()
        } catch (e:IOException) {
            throw RuntimeException(e)
        }
    }
    
    /**
     * Permits to each instance fragment to store any kind of data in order to make each element accessible.
     *
     * Returns the value already stored under `key`, or stores and returns `value`. If the fragment
     * is already being destroyed, a Closeable result is closed before it is returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrPut(key:String, value:T):T = (synchronized(keyedValues) {
        // A stored value wins: a later call with the same key gets the first value back and the
        // new one is dropped.
        var result = keyedValues[key]
        if (result == null) {
            // value must be non-null here, because the cast to Any throws on null.
            keyedValues[key] = value as Any
        }
        result ?: value
    } as T).also {
        // Teardown may already have passed the close loop in onDestroy, so a Closeable handed out
        // from now on is closed here.
        if (destroying && it is Closeable) {
            closeQuietly(it)
        }
    }
    
    /**
     * A missing key yields null, and a wrong T only fails where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> getValue(key:String):T = synchronized(keyedValues) {
        keyedValues[key] as T
    }
    
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // Every subclass takes part in the options menu.
        setHasOptionsMenu(true)
    }
    
    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        binding = createBinding(inflater, container, savedInstanceState)
        // Data binding follows the view lifecycle owner, so its observers stop with the view
        // rather than the fragment.
        if (binding is ViewDataBinding) {
            (binding as ViewDataBinding).setLifecycleOwner(viewLifecycleOwner)
        }
        return binding.root
    }
    
    protected abstract fun createBinding(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):B
    
    override fun onDestroy() {
        
        // Raised before cleanup starts, so getOrPut calls made during teardown close what they
        // return.
        destroying = true
        super.onDestroy()
        
        // Closeable values are closed under the same lock getOrPut uses, and then the map is
        // emptied.
        synchronized(keyedValues) {
            for (entry in keyedValues) {
                val value = entry.value
                if (value is Closeable) {
                    value.close()
                }
            }
            keyedValues.clear()
        }
    }
    
    override fun onDestroyView() {
        if (binding is ViewDataBinding) {
            (binding as ViewDataBinding).unbind()
        }
        
        super.onDestroyView()
    }
    
    override fun onStart() {
        super.onStart()
        if (isJobEnabled()) {
            val block = createJob()
            if (block != null) {
                lifecycleScope.launch {
                    // The job runs 500 ms after onStart; lifecycleScope cancels it if the fragment
                    // is destroyed first.
                    delay(500)
                    block.show()
                }
            }
        }
    }
    
    /**
     * It can be used to run a background job when the fragment is shown, skipping the
     * job if the fragment is destroyed sooner than the delay specified in the function.
     */
    protected open fun isJobEnabled():Boolean {
        return false
    }
    
    /**
     * Returns the object invoked when the fragment is started AND a specific delay has passed. If
     * the fragment is destroyed sooner than that delay, the job is not called.
     */
    protected open fun createJob():MaterialTapTargetSequence? {
        return null
    }
}
