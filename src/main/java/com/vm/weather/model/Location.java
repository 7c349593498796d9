/*
 * Serializable location value holding coordinates as BigDecimal and descriptive fields such as
 * name, region, country and time zone. Identity in equals() and hashCode() depends only on the
 * resolved flag, latitude and longitude. Name, region, country and time-zone data do not affect
 * equality, so two locations at the same point compare equal. Time-zone information is either a
 * zone ID or an offset marked by offsetSet, which LocationQueries uses to choose a zone.
 * toString() builds a readable label from whichever fields are present.
 */
package com.vm.weather.model;

import java.io.Serializable;
import java.math.BigDecimal;

public final class Location implements Serializable {

	private boolean resolved = false;
	private String name;
	private String region;
	private String country;
	private String timeZone;
	private int zoneId = -1;
	private int timeZoneOffset = 0;
	/**
	 * Separates "offset not set" from an explicit offset of 0, which timeZoneOffset alone cannot
	 * express.
	 */
	private boolean offsetSet = false;
	private BigDecimal latitude;
	private BigDecimal longitude;

	public Location() {
		this(0d, 0d);
	}

	public Location(final double latitude, final double longitude) {
		this(latitude, longitude, (byte) 0);
	}

	private Location(final double latitude, final double longitude, final byte pivotPoint) {
		// BigDecimal.valueOf uses the double's shortest string form, so 1.0 becomes scale 1.
		// Coordinates built the same way compare equal under the scale-sensitive
		// BigDecimal.equals.
		this.latitude = BigDecimal.valueOf(latitude);
		this.longitude = BigDecimal.valueOf(longitude);

		this.resolved = true;
		this.name = null;
		this.region = null;
		this.country = null;
	}

	public final double getLatitude() {
		return latitude.doubleValue();
	}

	/**
	 * Mutates and returns this. It marks the offset as set, so pickTimeZone prefers it even when the
	 * offset is 0.
	 */
	public final Location withTimeZoneOffset(final int timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
		this.offsetSet = true;
		return this;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final double getLongitude() {
		return longitude.doubleValue();
	}

	public final void setRegion(final String region) {
		this.region = region;
	}

	public final String getName() {
		return name;
	}

	public final void setCountry(final String country) {
		this.country = country;
	}

	public final String getTimeZone() {
		return timeZone;
	}

	public final int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	@Override
	public final boolean equals(final Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			final Location other = (Location) obj;
			// A null coordinate equals only a null coordinate; otherwise BigDecimal.equals
			// decides, so 1.0 and 1.00 would differ.
			if (resolved != other.resolved) {
				result = false;
			} else if (latitude == null) {
				if (other.latitude != null) {
					result = false;
				} else {
					if (longitude == null) {
						if (other.longitude != null) {
							result = false;
						} else {
							result = true;
						}
					} else if (!longitude.equals(other.longitude)) {
						result = false;
					} else {
						result = true;
					}
				}
			} else if (!latitude.equals(other.latitude)) {
				result = false;
			} else {

				if (longitude == null) {
					if (other.longitude != null) {
						result = false;
					} else {
						result = true;
					}
				} else if (!longitude.equals(other.longitude)) {
					result = false;
				} else {
					result = true;
				}
			}
		}

		return result;
	}

	public final boolean hasOffset() {
		return offsetSet;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the standard Boolean.hashCode values; the same three fields as
		// equals() keep the hash consistent with equality.
		result = prime * result + (resolved ? 1231 : 1237);
		result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
		result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(name != null ? name : "(unknown)");
		// The region is skipped when equal to the name. Name "Oslo" with region "Oslo" and country
		// "NO" at (59.9,10.7) gives "Oslo, NO (59.9,10.7)".
		if (region != null && !region.equals(name)) {
			builder.append(", ").append(region);
		}
		if (country != null) {
			builder.append(", ").append(country);
		}
		builder.append(" (").append(latitude).append(",").append(longitude).append(")");
		// A zone ID is shown in preference to an offset, and an explicitly set offset of 0 still
		// prints as "tz:0".
		if (timeZone != null) {
			builder.append(", tz:" + timeZone);
		} else if (offsetSet) {
			builder.append(", tz:" + timeZoneOffset);
		}
		return builder.toString();
	}

}
