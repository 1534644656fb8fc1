/*
 * Holds plot points, which its binary searches expect in ascending time order, and maps them onto
 * a chart: times in seconds become pixel x positions within the bounds from setBounds, pixel x
 * becomes a time and an interpolated value, and grid ticks become formatted axis labels. Each add
 * records the running minimum and maximum value and the smallest time gap, and points the point
 * back at this container. The session span from minTime to maxTime is kept at least one hour and
 * drives every time-to-position conversion, so both times must be set before the conversion, grid
 * and label methods run. Additional points from a second series are filtered to the session and
 * spliced into the main list as interpolated points.
 */
package com.renlario.juicebox.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JBPlotPointContainer extends ArrayList<JBPlotPoint> {

    /**
     * Fallback zone used by timeZoneByID when the given text is neither a zone ID nor a display
     * name.
     */
    public static final String DEFAULT_TIMEZONE_ID = "America/Dawson";
    /**
     * When non-null, this zone formats labels and takes precedence over useDeviceTimezone.
     */
    private String timeZoneID;
    // In hours
    public static final int MIN_HOURS_DURATION = 1;
	/**
	 * Pattern used by dateToXasixString for every label it formats.
	 */
	private String timeFormatString = "hh:mm a";

    /**
     * First grid tick in seconds; 0 marks it as not yet computed.
     */
    private long firstTick = 0;
	/**
	 * Pixel bounds from setBounds, null until then.
	 */
	private Integer leftOffset;
	private Integer rightOffset;
	private Integer totalPixelWeigh;
    /**
     * Running extremes of the main points' values, null until the first add.
     */
    private Double minValue;
	private Double maxValue;
	private Double additionalMinValue;
	private Double additionalMaxValue;
    /**
     * Tick spacing in seconds, and the session span maxTime - minTime after the one-hour floor.
     */
    private Long xAsixTimeInterval, sessionTimeInterval;
    private Long maxTime, minTime;
	private ArrayList<JBPlotPoint> additionalPlotPoints;
    /**
     * Smallest gap seen between consecutive added times.
     */
    private Integer minInterval;
	private boolean useDeviceTimezone = false;

    private String slap;

	public JBPlotPointContainer() {
		super();
	}

	public JBPlotPointContainer(Long minTime, Long maxTime) {
		this.maxTime = maxTime;
		this.minTime = minTime;
		initTimeInterval();
	}

    /**
     * Derives sessionTimeInterval and enforces a span of at least MIN_HOURS_DURATION (3600 s) by
     * moving maxTime forward: minTime 1000 and maxTime 2000 give 1000 s, which becomes 3600 with
     * maxTime 4600. Both times must be non-null or unboxing throws NullPointerException, and this
     * also holds for the two setters that call it.
     */
    public void initTimeInterval() {
        sessionTimeInterval = maxTime - minTime;
        if (sessionTimeInterval < TimeUnit.HOURS.toSeconds(MIN_HOURS_DURATION)) {
            sessionTimeInterval = TimeUnit.HOURS.toSeconds(MIN_HOURS_DURATION);
            maxTime = minTime + sessionTimeInterval;
        }
	}

	public void setMinTime(Long minTime) {
		this.minTime = minTime;
        initTimeInterval();
	}

    public void setMaxTime(Long maxTime) {
		this.maxTime = maxTime;
        initTimeInterval();
	}

	public void setTimeFormatString(String timeFormatString) {
		this.timeFormatString = timeFormatString;
	}

    @Override
	public boolean add(JBPlotPoint plotPoint) {
		// Every added point is pointed at this container, including points that already belonged
		// to another one, as happens in clone and updateWithData.
		plotPoint.setContainer(this);
		// A point without a value is given 0 before the min/max update below.
		if (!plotPoint.getValueExists()) {
			plotPoint.setValue(0.);
		}
		if (plotPoint.getValueExists()) {
			if (minValue == null || minValue > plotPoint.getValue()) {
				minValue = plotPoint.getValue();
			}
			if (maxValue == null || maxValue < plotPoint.getValue()) {
				maxValue = plotPoint.getValue();
			}
		}
        // Keeps the smallest gap between the new point's time and the current last point's time,
        // measured only once two points are already held. Example: a last point at 600 and a new
        // one at 900 give 300, which is kept if smaller than the stored gap.
        if (size() > 1
                && (minInterval == null || (plotPoint.getTime() - get(size() - 1).getTime()) < minInterval)) {
            minInterval = (int) (plotPoint.getTime() - get(size() - 1).getTime());
		}
		return super.add(plotPoint);
	}

	public void setAdditionalPlotPoints(ArrayList<JBPlotPoint> additionalPlotPoints) {
		// The additional list is created once and then grows across calls; earlier points stay,
		// and additionalMinValue and additionalMaxValue cover all of them.
		if (this.additionalPlotPoints == null) {
			this.additionalPlotPoints = new ArrayList<>();
		}
		for (JBPlotPoint newAdditionalPlotPoint : additionalPlotPoints) {
			// Only non-null points with a value inside the inclusive range minTime..maxTime are
			// kept, so minTime and maxTime must be set first.
			if (newAdditionalPlotPoint != null &&
					newAdditionalPlotPoint.getTime() >= minTime &&
					newAdditionalPlotPoint.getTime() <= maxTime) {
				if (newAdditionalPlotPoint.getValueExists()) {
					newAdditionalPlotPoint.setContainer(this);
					this.additionalPlotPoints.add(newAdditionalPlotPoint);
					if (this.additionalMinValue == null || this.additionalMinValue > newAdditionalPlotPoint.getValue()) {
						this.additionalMinValue = newAdditionalPlotPoint.getValue();
					}
					if (this.additionalMaxValue == null || this.additionalMaxValue < newAdditionalPlotPoint.getValue()) {
						this.additionalMaxValue = newAdditionalPlotPoint.getValue();
					}
				}
			}
		}
		// Re-runs over the whole accumulated list; points inserted by earlier calls are found by
		// the binary search and skipped, so their times are not duplicated.
		combinePointsWithAdditionalPoints();
	}

	private void combinePointsWithAdditionalPoints() {
		for (JBPlotPoint newAdditionalPlotPoint : additionalPlotPoints) {
			// The comparator orders by time only, so the search holds only while the main list is
			// sorted by ascending time; a negative result encodes the insertion point as
			// -(insertion) - 1.
			int index = Collections.binarySearch(this, newAdditionalPlotPoint, new Comparator<JBPlotPoint>() {
				@Override
				public int compare(JBPlotPoint lhs, JBPlotPoint rhs) {
					return (int) (lhs.getTime() - rhs.getTime());
				}
			});
			if (index < 0) {
				index = -index -1;
				Double value = 0d;
				// An insertion point at index 0 copies the first value, and one past the last point
				// copies the last value. A point can only be inserted while the main
				// list holds at least one point, since get(0) would throw otherwise.
				if (index == 0) {
				 	value = get(0).getValue();
				} else if (index >= size()) {
					value = get(size() - 1).getValue();
				} else {
					JBPlotPoint p1 = get(index - 1);
					JBPlotPoint p2 = get(index);
					value = calculateValueByClosestPoints(p1, p2, newAdditionalPlotPoint.getTime());
				}
				JBPlotPoint plotPoint = new JBPlotPoint(newAdditionalPlotPoint.getTime(), value);
				plotPoint.setContainer(this);
				// ArrayList.add(int, E) keeps time order and bypasses the overridden add, so
				// minValue, maxValue and minInterval ignore inserted points, and the container has
				// to be set on the line above instead.
				add(index, plotPoint);
			}
		}
	}

	/**
	 * Linear interpolation between p1 and p2 at the given time. Example: p1 (100 s, 2.0) and p2 (200
	 * s, 6.0) at 150 give ratio 0.5 and 4.0. p1 and p2 need different times, otherwise the divisor
	 * is zero.
	 */
	public static Double calculateValueByClosestPoints(JBPlotPoint p1, JBPlotPoint p2, Long time) {
		long diffTime = p2.getTime() - p1.getTime();
		float ratio = (float)(time - p1.getTime()) / diffTime;
		return (ratio * (p2.getValue() - p1.getValue()) + p1.getValue());
	}

	public ArrayList<JBPlotPoint> getAdditionalPlotPoints() {
		return additionalPlotPoints;
	}

    // return in sec
	public Long getTimeIntervalSec() {
		// Returns maxTime - minTime in seconds, after initTimeInterval's one-hour floor, or null
		// while either bound is unset.
		if (maxTime != null && minTime != null)
			return  (maxTime - minTime);
		else
			return null;
	}

    /**
     * @param chartIndex  index on chart
     * @return string date for point with index chartIndex
     */
	public String getTimeStringByChartIndex(int chartIndex) {
        // chartIndex is a plain list index into this container, formatted with the container's
        // pattern and zone.
        return dateToXasixString(this.get(chartIndex).getTimeInDate());
	}

    private String dateToXasixString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormatString);
        // Zone choice: an explicit timeZoneID wins, then the device's own zone when
        // useDeviceTimezone is set, otherwise GMT.
        if (timeZoneID != null) {
            sdf.setTimeZone(timeZoneByID(timeZoneID));
        } else {
            if (useDeviceTimezone) {
                sdf.setTimeZone(TimeZone.getDefault());
            } else {
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
        }
        // The formatted text is upper-cased, which affects letters such as the a marker of the
        // default hh:mm a pattern.
        return sdf.format(date).toUpperCase();
    }

    /**
     *
     * @param timeZoneID string like "America/La_Paz" or "Bolivia Time"
     * @return timezone object
     */
    private TimeZone timeZoneByID(String timeZoneID) {
        // TimeZone.getTimeZone returns GMT for an unknown ID, so a GMT result means the text was
        // not an ID; a real GMT ID takes this path too. The result is America/Dawson unless the
        // text matches a zone's display name.
        TimeZone timezone = TimeZone.getTimeZone(timeZoneID);
        if (timezone.getID().equals("GMT")) {
            timezone = TimeZone.getTimeZone(DEFAULT_TIMEZONE_ID);
            String[] TZArray = TimeZone.getAvailableIDs();
            for (String tzID : TZArray) {
                TimeZone tz = TimeZone.getTimeZone(tzID);
                // Compares the trimmed text case-insensitively with each zone's long display name
                // in the default locale, so lower-case or padded display names still match; the
                // first match wins.
                if (timeZoneID.trim().equalsIgnoreCase(tz.getDisplayName())) {
                    return TimeZone.getTimeZone(tzID);
                }
            }
        }
        return timezone;
    }

    public ArrayList<String> getTimeValuesArray() {
        ArrayList<String> chartDates = new ArrayList<>();
        for (JBPlotPoint point : this) {
            // Labels come from each point's own formatting, not from this container's pattern or
            // time zone.
            chartDates.add(point.getTimeInDateString());
        }
        return chartDates;
    }

	public Double getMinValue() {
		// Only a negative minimum is reported, otherwise 0, so the value axis starts at or below
		// zero: values 3..9 give 0, values -2..5 give -2.
		if (minValue == null) {
			return 0d;
		} else if (minValue < 0) {
			return minValue;
		}
		return 0d;
	}

	public Double getMaxValue() {
		// Zero when no point has been added.
		if (maxValue == null) {
			return 0d;
		}
		return maxValue;
	}

	public Long getMinTime() {
		return minTime;
	}

	public Long getMaxTime() {
		return maxTime;
	}

	public Double getAdditionalMinValue() {
		return additionalMinValue;
	}

	public void setAdditionalMinValue(Double additionalMinValue) {
		this.additionalMinValue = additionalMinValue;
	}

	public Double getAdditionalMaxValue() {
		return additionalMaxValue;
	}

	public void setAdditionalMaxValue(Double additionalMaxValue) {
		this.additionalMaxValue = additionalMaxValue;
	}

	public Long getSessionTimeInterval() {
		return sessionTimeInterval;
	}

    /**
     * @param gridCells number of grid cells
     * @return array grid seconds ticks of grid
     */
    public ArrayList<Long> getGridIndexArray(int gridCells) {
        ArrayList<Long> gridArray = new ArrayList<>();
        // The interval is computed before the first tick because initFirstTick rounds minTime up
        // to a multiple of it.
        initXAsixTimeInterval(gridCells);
        initFirstTick();
        Long iterator = firstTick;
        // Ticks run up to and including the session end. Example: minTime 5000, a 7200 s session
        // and 4 cells give an interval of 1800 and a first tick of 5400, so the ticks are 5400,
        // 7200, 9000 and 10800; 12600 passes 12200 and the loop stops.
        while (minTime + sessionTimeInterval >= iterator) {
            gridArray.add(iterator);
            iterator += xAsixTimeInterval;
        }
        return gridArray;
    }

    /**
     * Relative chart plot position
     * @param point plot point
     * @return index of plot on char relative session interval
     */
    public Integer getIndexForPlotPoint(JBPlotPoint point) {
        // Maps the point's time proportionally onto indexes 0..size()-1: with 11 points and a 3600
        // s session, a point 1800 s after minTime gives 10 * 0.5 = 5. The result is truncated, not
        // rounded.
        double val = (point.getTime() - minTime)
                / (double) sessionTimeInterval;
        return (int) ((size() - 1) * val);
    }

    public Integer getIndexForChartIndex(int index) {
        return this.get(index).getChartIndex();
    }

    private void initFirstTick() {
        // Rounds minTime up to the next multiple of the tick interval so labels fall on whole
        // steps: minTime 5000 with 1800 gives ceil(2.78) = 3 and 5400.
        firstTick = (long) Math.ceil(minTime / (double) xAsixTimeInterval);
        firstTick *= xAsixTimeInterval;
    }

    /**
     * @param grid index of grid
     * @param gridCells number of sells
     * @return absolute time value for xAsix in string format from timeFormatString
     */
    public String getXLabelByGridIndex(int grid, int gridCells) {
        // Lazy init: once set, the interval is reused whatever gridCells is passed, until
        // getGridIndexArray recomputes it; a firstTick of 0 counts as not yet computed.
        if (xAsixTimeInterval == null) {
            initXAsixTimeInterval(gridCells);
        }
        if (firstTick == 0) {
            initFirstTick();
        }
        Long tickTime = firstTick + (grid * xAsixTimeInterval);
        // Tick times are in seconds, and Date expects milliseconds.
        return dateToXasixString(new Date(tickTime * 1000));
    }

    private void initXAsixTimeInterval(int gridCells) {
        // Approximate time interval
        xAsixTimeInterval = sessionTimeInterval / gridCells;
        ArrayList<Float> hours = new ArrayList<>(Arrays.asList(
                0.5f, 1f, 1.5f, 2f, 4f, 8f, 12f, 24f));
        // Picks the smallest step, from half an hour to a day, whose tick count ceil(session /
        // step) fits in gridCells: a 7200 s session with 3 cells rejects 1800 (4 ticks) and takes
        // 3600 (2 ticks).
        for (float hour : hours) {
            if (Math.ceil(sessionTimeInterval / (hour * 3600)) <= gridCells) {
                xAsixTimeInterval = (long) (hour * 3600);
                break;
            }
        }
    }

    public boolean isValid() {
        // Requires at least two points that have values, not merely two points.
        if (size() < 2) {
            return false;
        }
        int count = 0;
        for (JBPlotPoint plot : this) {
            if (plot.getValueExists()) {
                count++;
                if (count > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the points are serialized; time bounds, pixel bounds, additional points and formatting
     * settings are not.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray pointsArray = new JSONArray();
        for (JBPlotPoint point : this) {
            pointsArray.put(point.toJSON());
        }
        json.put("points", pointsArray);
        return json;
    }

    public JBPlotPoint getFirstValidPlot() {
        for (JBPlotPoint plot : this) {
            if (plot.getValueExists()) {
                return plot;
            }
        }
        // Null when no point has a value.
        return null;
    }

    public float getValueByPixels(Float x, Float y) {
        // Converts x to a time, then reads the value there: past the last point it returns the
        // last value, before the first point the first value, and between two points a linear
        // blend of the two.
        Long value = getTimeByCoordinates(x);
        int index = Collections.binarySearch(this, value);
            if (index > 0) {
                return this.get(index).getValue().floatValue();
            } else {
                // Additional interpolation if needed
                index = -index - 1;

                if (index == this.size()) {
                    index--;
                    return this.get(index).getValue().floatValue();
                }
                if (index <= 0) {
                    return this.get(0).getValue().floatValue();
                }
                // Example: neighbours at 100 s (2.0) and 200 s (6.0) with a time of 125 give a
                // ratio of 25 / 100 = 0.25 and a value of 2.0 + 0.25 * 4.0 = 3.0.
                int timeDistance = (int) (this.get(index).getTime() - this.get(index - 1).getTime());
                float valueDistance = (float) (this.get(index).getValue() - this.get(index - 1).getValue());
                int additionalTimeDistance = (int) (value - this.get(index - 1).getTime());
                float ratio = additionalTimeDistance / (float) timeDistance;
                return (float) (this.get(index - 1).getValue() + ratio * valueDistance);
        }
    }

    /**
     * Returns the exact index, or else the index of the first later point, clamped to the last
     * index. This is not the nearest point, and a time before the first point gives 0.
     */
    public int getIndexByTime(Long value) {
        int index = Collections.binarySearch(this, value);
        if (index >= 0) {
            return index;
        } else {
            index = -index - 1;
            if (index == this.size()) {
                index--;
            }
            return index;
        }
    }

    public Long getTimeByCoordinates(Float x) {
        // Maps x linearly from the drawable span leftOffset..totalPixelWeigh - rightOffset onto
        // the session: a width of 1000 with offsets of 50 and 50 leaves 900 px, so x 500 gives rel
        // 0.5 and minTime + 1800 for a 3600 s session. setBounds must have been called, since the
        // offsets are unboxed.
        double rel = (double)(x - leftOffset) / (double)(totalPixelWeigh - leftOffset - rightOffset);
        return (long)(minTime + rel * sessionTimeInterval);
    }

    public float getXCoordinateFromTime(Long time) {
        double rel = (double) (time - minTime) / (double) sessionTimeInterval;
        // Inverse of getTimeByCoordinates: the relative position in the session, scaled to the
        // drawable width, plus the left offset.
        return (float) ((float)(totalPixelWeigh - leftOffset - rightOffset) * rel + (float)leftOffset);
    }

	/**
	 * Interpolated value at the given x coordinate, or null where no value exists.
	 */
	public Float getMarkerValueByCoordinates(Float x) {
		Long value = getTimeByCoordinates(x);
		int index = Collections.binarySearch(this, value);
		// An exact hit at index 0 needs only its own value; later hits also need the previous
		// point to have one.
		if (index >= 0) {
			if (index == 0) {
				if (this.get(index).getValueExists()) {
					return this.get(index).getValue().floatValue();
				}
			} else if (this.get(index).getValueExists() && this.get(index - 1).getValueExists()) {
				return this.get(index).getValue().floatValue();
			}
		} else {
			// Additional interpolation if needed
			index = -index - 1;

			if (index == this.size()) {
				index--;
				if (this.get(index).getValueExists()) {
					return this.get(index).getValue().floatValue();
				}
			} else if (index <= 0) {
				if (this.get(0).getValueExists()) {
					return this.get(0).getValue().floatValue();
				}
			} else if (this.get(index - 1).getValueExists()) {
				int timeDistance = (int) (this.get(index).getTime() - this.get(index - 1).getTime());
				float valueDistance = (float) (this.get(index).getValue() - this.get(index - 1).getValue());
				int additionalTimeDistance = (int) (value - this.get(index - 1).getTime());
				float ratio = additionalTimeDistance / (float) timeDistance;
				return (float) (this.get(index - 1).getValue() + ratio * valueDistance);
			}
		}
		// Every case that lacks the required value falls through to null.
		return null;
	}

	/**
	 * Must run before any pixel or coordinate method, because those unbox these Integer fields.
	 */
	public void setBounds(int totalPixelWeigh, int offsetLeft, int offsetRight) {
		this.totalPixelWeigh = totalPixelWeigh;
		this.leftOffset = offsetLeft;
		this.rightOffset = offsetRight;
	}

	public float getPixelForPlotWithIndex(int index) {
        float relativeTick = (float) (this.get(index).getTime() - minTime)
                / (float) sessionTimeInterval;
		float result = (relativeTick * (totalPixelWeigh - rightOffset - leftOffset)) + leftOffset;
		// A point before minTime gives a negative position, which is clamped to 0.
		if (result < 0) {
			return 0;
		}
		return result;
	}
	
	public float getPixelForPlotWithIndexWithoutOffset(int index) {
        float relativeTick = (float) (this.get(index).getTime() - minTime)
                / (float) sessionTimeInterval;
        // Scales over the full totalPixelWeigh and ignores both offsets.
        float result = relativeTick * totalPixelWeigh;
		if (result < 0) {
			return 0;
		}
		return result;
	}

	public Integer getOffsetLeft() {
		return leftOffset;
	}

	public Integer getTotalPixelWeigh() {
		return totalPixelWeigh;
	}

	public Integer getOffsetRight() {
		return rightOffset;
	}
	
	@Override
	public JBPlotPointContainer clone() {
		// The constructor re-runs initTimeInterval. The copy shares the same point objects, and
		// each add re-points them at the copy; only the device time zone flag is carried over, not
		// the pattern, zone ID, bounds or additional points.
		JBPlotPointContainer container = new JBPlotPointContainer(this.minTime, this.maxTime);
		for (JBPlotPoint point : this) {
			container.add(point);
		}
        container.setUseDeviceTimezone(useDeviceTimezone);
		return container;
	}

	public void updateWithData(JBPlotPointContainer originalData) {
		// Resets the statistics so that add recomputes them from the new points; additional
		// points, their min/max, the cached tick interval and the first tick are kept.
		this.clear();
		this.minValue = null;
		this.maxValue = null;
		this.minInterval = null;
		// Times are assigned directly, bypassing the setters, so initTimeInterval runs once after
		// the loop instead.
		this.minTime = originalData.minTime;
		this.maxTime = originalData.maxTime;
        for (JBPlotPoint point : originalData) {
            this.add(point);
        }
        initTimeInterval();
	}

    public void setUseDeviceTimezone(boolean useDeviceTimezone) {
        this.useDeviceTimezone = useDeviceTimezone;
    }

    public void setSlap(String slap) {
        this.slap = slap;
    }

    public String getSlap() {
        return slap;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }
}
