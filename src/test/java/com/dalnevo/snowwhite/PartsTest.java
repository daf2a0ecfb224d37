/*
 * Robolectric tests of smaller app parts: the application class, RouteTime's XML reading and
 * MyLicenseStore's saved value. The application from RuntimeEnvironment is the one the manifest
 * names, so its class shows what Android would create.
 */
package com.dalnevo.snowwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void publicIsTheApplicationAndHoldsItsContext() {
		assertEquals(Public.class, app.getClass());
		assertSame(app, Public.context);
	}

	@Test
	public void routeTimeReadsEntriesInDocumentOrderAfterTimeTags() throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		// The root-level min and sec of 9 lie outside any time element, and the first group's tag
		// is upper case. The expected lists show that only entries inside a time tag count,
		// whatever its letter case, in document order.
		parser.setInput(new StringReader("<times><min>9</min><sec>9</sec>"
				+ "<group><TIME><min>1</min><sec>15</sec></TIME></group>"
				+ "<group><time><min>0</min><sec>5</sec></time></group></times>"));
		RouteTime routeTime = new RouteTime(app);
		routeTime.parseXML(parser);
		assertEquals(Arrays.asList("1", "0"), routeTime.min);
		assertEquals(Arrays.asList("15", "5"), routeTime.sec);
	}

	@Test
	public void licenseStoreStartsAtOneAndKeepsWhatIsSet() {
		MyLicenseStore store = new MyLicenseStore(app);
		assertEquals(1, store.getLisence());
		store.setLisence(7);
		// A second store on the same application reads 7, so the value outlives the first
		// instance.
		assertEquals(7, new MyLicenseStore(app).getLisence());
	}
}
