/*
 * Robolectric shadow for Movie.decodeStream. A null stream gives null. Any other stream gives a
 * Movie built with native handle 1, and the stream is never read.
 */
package com.prinolin;

import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;

/**
 * Stand-in for the native GIF decoder behind android.graphics.Movie, which Robolectric lacks (its
 * decodeStream gives null): a stream decodes to a Movie whose native members answer 0 (no size, no
 * duration), so GifView draws nothing and the code that reads the Movie runs. Registered for all
 * tests in robolectric.properties.
 */
@Implements(Movie.class)
public class ShadowGifMovie {

	@Implementation
	protected static Movie decodeStream(InputStream is) {
		// The constructor is reached by reflection with a long handle of 1.
		return is == null ? null : ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
	}
}
