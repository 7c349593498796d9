/*
 * Base presenter that keeps one attached Refreshable and tells it when a forced fetch yields a
 * location.
 */
package com.vm.weather.model;

public abstract class BasePresenter implements WeatherPresenter {

	private Refreshable view;

	@Override
	public final void attach(final Refreshable view) {
		this.view = view;
	}

	@Override
	public void detach() {
		view = null;
	}

	protected final void notifyView() {
		if (view != null) {
			view.onChanged();
		}
	}

	@Override
	public final void refresh() {
		// A null location from fetch(true) means nothing to show, so the view is not notified.
		if (fetch(true) != null) {
			notifyView();
		}
	}

}
