/*
 * Base fragment that locks the activity to a requested orientation, can inflate an options menu,
 * and leaves view binding creation to subclasses. onCreateView stores the result of bindingBuild
 * in binding before calling bindingRoot, so bindingRoot can return the root from binding.
 */
package com.zenrevo.libraries.xt.ar.abstracts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment

abstract class AbstractBaseFragment<B: Any>(
        protected val rotationRequested: Int,
        @LayoutRes
        protected val layoutRes: Int,
        @MenuRes
        private val optionsMenuRes: Int = 0
    ): Fragment() {

    lateinit var binding: B
        protected set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().requestedOrientation = rotationRequested
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A menu resource of 0 means no menu, so the fragment takes no part in options menu
        // creation.
        setHasOptionsMenu(optionsMenuRes != 0)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // inflate the menu if requested in the ctor
        if(optionsMenuRes != 0) {
            inflater.inflate(optionsMenuRes, menu)
            // Runs after inflation, so overrides can look up items by id in the filled menu.
            findMenuItems(menu)
        }
    }

    /**
     * Called only if optionsMenuRes is set in the ctor.
     * Can be override to find MenuItems easy
     */
    protected open fun findMenuItems(menu: Menu) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View?
    {
        // binding is assigned here, so reading it before onCreateView throws. Passing false keeps
        // the inflated view unattached, because the fragment manager adds it to the container.
        binding = bindingBuild(inflater, container, false)
        return bindingRoot()
    }

    protected abstract fun bindingBuild(inflater: LayoutInflater, container: ViewGroup?, s: Boolean): B

    protected abstract fun bindingRoot(): View

    override fun onStart() {
        super.onStart()
        // Reapplied in onStart so that the orientation is set again each time the fragment
        // restarts.
        requireActivity().requestedOrientation = rotationRequested
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
