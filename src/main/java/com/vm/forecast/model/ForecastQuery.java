/*
 * Describes one forecast request for a location and date, with flags for its progress and a list
 * of results. Instances come only from create, which goes through both private constructors. The
 * no-argument constructor sets the defaults; the two-argument one adds the location, the date, its
 * key and three days; create then sets six hours. equals and hashCode cover the request settings,
 * the status flags, the location and the results, but leave out fetchTime, done and pending.
 */
package com.vm.forecast.model;

import com.vm.weather.DayPeriods;
import com.vm.weather.model.Location;
import com.vm.time.DateTime;
import java.io.Serializable;
import java.util.List;

public final class ForecastQuery implements DayPeriods, Serializable {

	private boolean enabled;

	private long fetchTime;

	private Location location;
	private DateTime date;

	/**
	 * The date formatted as yyyy-MM-dd, set only when a date is given; hashCode uses it in place
	 * of date.
	 */
	private String dateKey;

	private int dayCount;
	private int hourCount;
	private boolean done;
	private boolean pending;
	private boolean loaded;
	private boolean failed;
	private boolean active;

	private List results;

	private ForecastQuery() {
		super();
		this.enabled = true;
		this.date = null;
		this.dayCount = 0;
		// The default of 24 is overwritten with 6 by create, the only public way to build an
		// instance.
		this.hourCount = 24;
		this.loaded = false;
		this.dateKey = null;
		this.failed = false;
		this.done = false;
		this.active = false;
		this.pending = false;
	}

	private ForecastQuery(Location location, DateTime date) {
		this();
		this.location = location;
		this.enabled = true;
		this.date = date;
		if (date != null) {
			this.dateKey = date.format("yyyy-MM-dd");
		}
		this.dayCount = 3;
		this.loaded = false;
	}

	public static ForecastQuery create(Location location, DateTime date) {
		ForecastQuery query = new ForecastQuery(location, date);
		query.hourCount = 6;
		return query;
	}

	public Location getLocation() {
		return location;
	}

	public List getResults() {
		return results;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public DateTime getDate() {
		return date;
	}

	public int getDayCount() {
		return dayCount;
	}

	public int getHourCount() {
		return hourCount;
	}

	public boolean isFailed() {
		return failed;
	}

	public boolean isDone() {
		return done;
	}

	public void markDone() {
		done = true;
	}

	public boolean isActive() {
		return active;
	}

	public boolean hasResults() {
		return results != null;
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Stores wall-clock milliseconds; equals and hashCode ignore this field.
	 */
	public void recordFetchTime() {
		fetchTime = System.currentTimeMillis();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			ForecastQuery other = (ForecastQuery) obj;
			if (this.enabled != other.enabled) {
				result = false;
			} else {
				// Dates are compared with daysUntil rather than equals, so any two dates it
				// reports as zero days apart match.
				if (this.date == null) {
					if (other.date != null)
						return false;
				} else if (this.date.daysUntil(other.date) != 0)
					return false;
				if (dayCount != other.dayCount) {
					result = false;
				} else if (hourCount != other.hourCount) {
					result = false;
				} else if (failed != other.failed) {
					result = false;
				} else {
					if (location == null) {
						if (other.location != null)
							return false;
					} else if (!location.equals(other.location))
						return false;
					if (results == null) {
						if (other.results != null)
							return false;
					} else if (!results.equals(other.results))
						return false;
					if (loaded != other.loaded) {
						result = false;
					} else if (active != other.active) {
						result = false;
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (this.enabled ? 1231 : 1237);
		// Hashes dateKey instead of date so the hash follows the day, as equals does; the two stay
		// consistent only while a daysUntil result of 0 coincides with identical yyyy-MM-dd keys.
		result = prime * result + (this.date == null ? 0 : this.dateKey.hashCode());
		result = prime * result + this.dayCount;
		result = prime * result + this.hourCount;
		result = prime * result + (this.failed ? 1231 : 1237);
		result = prime * result + (this.location == null ? 0 : this.location.hashCode());
		result = prime * result + (this.results == null ? 0 : this.results.hashCode());
		result = prime * result + (this.loaded ? 1231 : 1237);
		result = prime * result + (this.active ? 1231 : 1237);
		return result;
	}

}
