/*
 * Shows measurement items in a list and keeps them refreshed by polling the injected catalogue
 * source while the fragment is resumed. onResume first shows the catalogue already held, then runs
 * a loop that reloads it on the IO dispatcher under an application-wide mutex and submits each
 * result. onPause cancels that loop but keeps its scope, so the next resume can start it again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import adapter.InfoItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ThreePhaseMeasurementsBinding
import app.util.setVisible
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.services3.CatalogueSource
import ui.base.SkipAwareDecoration

@AndroidEntryPoint
class ThreePhaseMeasurementsFragment : Hilt_ThreePhaseMeasurementsFragment<ThreePhaseMeasurementsBinding>() {

	@Inject
	lateinit var m4mDashboardService: CatalogueSource

	/**
	 * This scope is kept for the fragment's lifetime. stopPolling cancels only its children, so a
	 * later launch still runs.
	 */
	private var scope = MainScope()

	private val adapter: InfoItemAdapter by lazy {
		InfoItemAdapter()
	}

	companion object {
		private val TAG = ThreePhaseMeasurementsFragment::class.java.canonicalName
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?,
	                           savedInstanceState: Bundle?) = ThreePhaseMeasurementsBinding.inflate(inflater, container, false)

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)

		binding.progressBar.visibility = android.view.View.VISIBLE

		binding.recyclerView.adapter = this.adapter
		binding.recyclerView.addItemDecoration(SkipAwareDecoration(requireContext(), SkipAwareDecoration.LastItemSkipPredicate))

		return view
	}


	override fun onPause() {
		super.onPause()
		stopPolling()
	}


	override fun onResume() {
		super.onResume()
		startPolling()
	}

	fun startPolling() {
		adapter.submitList(m4mDashboardService.getCatalogue())
		// The bar stays visible only when the held catalogue is empty, for example when nothing
		// has been loaded yet.
		binding.progressBar.setVisible(adapter.itemCount == 0)
		scope.launch {
			while (isActive) {
				// Each load holds the shared mutex, so it never overlaps other code that locks the
				// same mutex. The next load begins once the lock is released.
				ApplicationSingleton.mutex.withLock {
					var catalogue: List<ParameterItem<AlarmItemData>>? = null
					val res = async {
						catalogue = withContext(Dispatchers.IO) {
							m4mDashboardService.loadCatalogue(context)
						}
					}
					res.await()
					// The bar is hidden after the first load finishes, even if the list it returns
					// is empty.
					binding.progressBar.visibility = android.view.View.GONE
					adapter.submitList(catalogue!!)
				}
			}
		}
	}

	fun stopPolling() {
		// Only the polling jobs are cancelled so that polling can start again on resume
		scope.coroutineContext.cancelChildren()
	}
}
