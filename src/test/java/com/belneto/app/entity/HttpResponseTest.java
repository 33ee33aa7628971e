/*
 * Checks how HttpResponse.fromJson reads the server's answer envelope: the status block with its
 * success flag, error code and text, the raw data, the paginated block and the tips inside
 * extends_data. Each case parses one JSON string into a fresh response and reads its public
 * fields. Blocks the JSON leaves out stay null.
 */
package com.belneto.app.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope every server answer is read through. */
@RunWith(RobolectricTestRunner.class)
public class HttpResponseTest {

	/**
	 * A new HttpResponse for each call, so no field carries over from one case to the next; a
	 * JSONException fails the test.
	 */
	private static HttpResponse parse(String json) throws JSONException {
		HttpResponse response = new HttpResponse();
		response.fromJson(json);
		return response;
	}

	@Test
	public void successAsNumberOrStringWithPaging() throws JSONException {
		HttpResponse r = parse("{\"status\":{\"succeed\":1},\"data\":[{\"id\":7}],"
				+ "\"paginated\":{\"total\":31,\"count\":10,\"more\":1,\"timestamp\":1700000000}}");
		// A numeric succeed of 1 gives true; the last assertion shows that the string "1" does
		// too.
		assertTrue(r.status.succeed);
		// data keeps the array's JSON text as written rather than a parsed structure.
		assertEquals("[{\"id\":7}]", r.data);
		assertEquals(Integer.valueOf(31), r.paginated.total);
		assertEquals(Integer.valueOf(1), r.paginated.more);
		assertEquals(Long.valueOf(1700000000L), r.paginated.timestamp);
		assertTrue(parse("{\"status\":{\"succeed\":\"1\"}}").status.succeed);
	}

	@Test
	public void failureKeepsCodeAndText() throws JSONException {
		HttpResponse r = parse("{\"status\":{\"succeed\":0,\"errorCode\":5,\"errorDesc\":\"请先登录\"}}");
		assertFalse(r.status.succeed);
		assertEquals(Integer.valueOf(5), r.status.errorCode);
		assertEquals("请先登录", r.status.errorDesc);
		// With no paginated key the field stays null instead of holding an empty object.
		assertNull(r.paginated);
	}

	@Test
	public void extendsDataCarriesTips() throws JSONException {
		HttpResponse r = parse("{\"status\":{\"succeed\":1},"
				+ "\"extends_data\":{\"info\":\"i\",\"tips\":\"t\",\"no_record_tips\":\"暂无记录\"}}");
		// The three keys of extends_data land on top-level fields, and no_record_tips goes into
		// no_record.
		assertEquals("i", r.info);
		assertEquals("t", r.tips);
		assertEquals("暂无记录", r.no_record);
	}

	@Test
	public void missingStatusLeavesItNull() throws JSONException {
		HttpResponse r = parse("{\"data\":\"x\"}");
		// A missing status is left null, not a default object, so callers have to check it before
		// reading succeed.
		assertNull(r.status);
		assertEquals("x", r.data);
		assertNull(r.info);
	}
}
