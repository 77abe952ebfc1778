/*
 * Unit tests for parsing in the shared OEMServerList instance. One test checks that the
 * test-server flag filters both the group lists and lookup by ID; the other reads style values by
 * style key and field. Because the instance is shared, the first test sets the flag off before
 * parsing and resets it at the end.
 */
package com.zalvidor.shentu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OEMServerListTest {
    @Test
    public void testServersAreListedAndFoundOnlyWhileShown() throws Exception {
        OEMServerList list = OEMServerList.getInstance();
        list.setShowTestServer(false);
        list.parse(new JSONObject("{\"layout\": \"MULTI_SERVER_LIST\", \"info\": {\"qq\": \"123\"},"
                + " \"style\": {\"5\": {\"server_list_column\": \"2\"}}, \"groups\": [{\"name\": \"G0\", \"servers\": ["
                + "{\"id\": 1, \"name\": \"S1\", \"res\": \"r1\"}, {\"id\": 9, \"name\": \"T9\", \"res\": \"r1\", \"test\": true}]}]}"));
        // Group 0 holds two servers, but with the flag off only S1 counts and ID 9 is not found. A
        // group index past the end gives null rather than an empty list.
        assertEquals(1, list.getServerListByGroupIndex(0).size());
        assertNull(list.getServerById(9));
        assertNull(list.getServerListByGroupIndex(1));
        list.setShowTestServer(true);
        assertEquals(2, list.getServerListByGroupIndex(0).size());
        assertEquals("T9", list.getServerById(9).getName());
        list.setShowTestServer(false);
    }

    @Test
    public void styleDataIsNullWhereTheListHasNone() throws Exception {
        OEMServerList list = OEMServerList.getInstance();
        // Style "5" defines only server_list_column, so any other field, or any other style key,
        // gives null.
        list.parse(new JSONObject("{\"style\": {\"5\": {\"server_list_column\": \"2\"}}}"));
        assertEquals("2", list.getGroupStyleData("5", "server_list_column"));
        assertNull(list.getGroupStyleData("5", "page_size"));
        assertNull(list.getGroupStyleData("1", "server_list_column"));
    }
}
