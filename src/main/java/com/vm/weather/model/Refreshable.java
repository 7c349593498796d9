/*
 * Callback a presenter uses to tell its view the location changed.
 */
package com.vm.weather.model;

public interface Refreshable {

	void onChanged();

}
