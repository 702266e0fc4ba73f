/*
 * Base activity that flags its window as secure, so the system blocks screenshots of it, then asks
 * the subclass for a view binding and shows that binding's root.
 */
package it.abb.foundation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class AbbActivity<B : ViewBinding> : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it before that runs throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B
    
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        val layoutInflater = this.layoutInflater
        this.binding = createBinding(layoutInflater)
        val root = binding.root
        setContentView(root)
    }
    
    protected abstract fun createBinding(inflater:LayoutInflater):B

}
