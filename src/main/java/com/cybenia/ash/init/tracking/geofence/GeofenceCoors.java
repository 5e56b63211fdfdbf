/*
 * Describes one geofence as either a polygon or a circle and tests whether a location falls inside
 * it. The constructor converts the centre and radius strings and parses a JSON polygon. A polygon
 * with at least three points takes precedence over the circle in both isOk and containsLocation.
 */
package com.cybenia.ash.init.tracking.geofence;

import android.location.Location;
import android.text.TextUtils;

import com.cybenia.utils.Logger;
import com.cybenia.utils.SafeConvertUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceCoors {

	public static final int MIN_POLYGON_POINT_COUNT = 3;

	double lat;
	double lon;
	double radius;
	ArrayList<LatLng> polygon;
	
	public double getLat() {
		return lat;
	}
	
	public double getLon() {
		return lon;
	}
	
	public double getRadius() {
		return radius;
	}
	
	public ArrayList<LatLng> getPolygon() {
		return polygon;
	}
	
	public GeofenceCoors(
			String latStr, 
			String lonStr, 
			String radiusStr, 
			String coorsStr 
			) {

		lat = SafeConvertUtils.stringToDouble(latStr);
		lon = SafeConvertUtils.stringToDouble(lonStr);
		radius = SafeConvertUtils.stringToDouble(radiusStr);
		polygon = parsePolygon(coorsStr);

	}
	
	/**
	 * Expects a JSON array of objects with lat and lng keys. Empty input gives an empty list. On a
	 * JSON error the points parsed before it are kept, so a bad third entry leaves two points and
	 * hasPolygon returns false.
	 */
	private ArrayList<LatLng> parsePolygon(String coorsStr) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		
        if (!TextUtils.isEmpty(coorsStr)) {
        	try {
		        JSONArray pointsJson = new JSONArray(coorsStr);
		        for (int i = 0; i < pointsJson.length(); i++) {
		        	JSONObject pointJson = pointsJson.getJSONObject(i);
		        	LatLng point = new LatLng(pointJson.getDouble("lat"), pointJson.getDouble("lng"));
		        	points.add(point);
		        }
	        } catch (JSONException e) {
				Logger.i(GeofenceCoors.this, "coors parse error: " + e.getLocalizedMessage());
			}
        }
        
		return points;
	}

	public boolean isOk() {
		// Evaluates as hasPolygon() || (lat != 0 && lon != 0 && radius > 0), so a circle with
		// either coordinate exactly 0 never counts as usable.
		return hasPolygon() || lat != 0 && lon != 0 && radius > 0;
	}
	
	public boolean hasPolygon() {
		return getPolygon().size() >= MIN_POLYGON_POINT_COUNT;
	}
	
	public boolean containsLocation(Location loc) {
		boolean res = false;
		
		if (isOk() && loc != null) {
			if (hasPolygon()) {
				LatLng currentLoc = new LatLng(loc.getLatitude(), loc.getLongitude());
				res = PolyUtil.containsLocation(currentLoc, getPolygon(), false);
			} else {
				Location geofencePoint = new Location("");
				geofencePoint.setLatitude(getLat());
				geofencePoint.setLongitude(getLon());

				// distanceTo returns meters, so the radius is compared as a distance in meters.
				double dist = geofencePoint.distanceTo(loc);
				
				if (dist <= getRadius()) {
					res = true;
				}
			}
		}

		return res;
	}
	
}
