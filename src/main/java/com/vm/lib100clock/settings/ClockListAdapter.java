/*
 * Fills a spinner adapter with zones. The zone from ZoneInfo.getInstance() goes first, followed by
 * each zone from ZoneCatalog.getZones() in catalog order, using the platform's simple spinner
 * layouts.
 */
package com.vm.lib100clock.settings;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.vm.clock.ZoneCatalog;
import com.vm.clock.ZoneInfo;

import java.util.List;

public final class ClockListAdapter extends ArrayAdapter<ZoneInfo> {
	public ClockListAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item);
		this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Position 0 is reserved for this entry, and ClockSettingsChooser.selectZone selects index
		// 0 for any default zone.
		add(ZoneInfo.getInstance());
		for (ZoneInfo zone : (List<ZoneInfo>) ZoneCatalog.getZones())
			add(zone);		
	}
}
