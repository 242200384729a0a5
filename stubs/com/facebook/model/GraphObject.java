// Stand-in for the Facebook Android SDK 3 class com.facebook.model.GraphObject, written for this project.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A Graph API object: named properties. Factory.create() makes an empty one.
 */
public interface GraphObject {

	public Object getProperty(String propertyName);
	public void setProperty(String propertyName, Object propertyValue);

	public static final class Factory {

		private Factory() {
		}

		public static GraphObject create() {
			final Map<String, Object> properties = new HashMap<String, Object>();
			return new GraphObject() {

				@Override
				public Object getProperty(String propertyName) {
					return properties.get(propertyName);
				}

				@Override
				public void setProperty(String propertyName, Object propertyValue) {
					properties.put(propertyName, propertyValue);
				}

				@Override
				public String toString() {
					return "GraphObject" + properties;
				}
			};
		}
	}
}
