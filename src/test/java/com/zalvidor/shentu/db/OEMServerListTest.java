package com.zalvidor.shentu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvidor.shentu.manager.DataManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    private static final String AGENTS = "{\"groups\": [[{\"id\": \"a1\", \"name\": \"A1\", \"hot\": true}],"
            + " [{\"id\": \"b1\", \"name\": \"B1\"}, {\"id\": \"b2\", \"name\": \"B2\", \"new\": true}], [], [], [], [], []]}";

    @Test
    public void oemListHidesTestServersUntilShown() throws Exception {
        OEMServerList list = OEMServerList.getInstance();
        list.setShowTestServer(false);
        list.parse(new JSONObject("{\"layout\": \"MULTI_SERVER_LIST\", \"info\": {\"qq\": \"123\"},"
                + " \"style\": {\"5\": {\"server_list_column\": \"2\"}}, \"groups\": [{\"name\": \"G0\", \"servers\": ["
                + "{\"id\": 1, \"name\": \"S1\", \"res\": \"r1\"}, {\"id\": 9, \"name\": \"T9\", \"res\": \"r1\", \"test\": true}]}]}"));
        assertEquals(1, list.getServerListByGroupIndex(0).size());
        assertNull(list.getServerById(9));
        assertNull(list.getServerListByGroupIndex(1));
        list.setShowTestServer(true);
        assertEquals(2, list.getServerListByGroupIndex(0).size());
        assertEquals("T9", list.getServerById(9).getName());
        assertEquals("2", list.getGroupStyleData("5", "server_list_column"));
        assertNull(list.getGroupStyleData("1", "server_list_column"));
        assertEquals("123", list.getMapInfo("qq"));
        list.setShowTestServer(false);
    }

    @Test
    public void starAndUnstarAgentIsKeptInPreferences() throws Exception {
        AgentList.getInstance().parse(AGENTS);
        assertEquals(0, AgentList.getInstance().getArrayList(6).size());
        assertNull(AgentList.getInstance().getArrayList(7));

        DataManager.getInstance().loadData();
        DataManager.getInstance().updateFavoriteAgentList(1, 1);
        FavoriteAgentList.getInstance().getArrayList().clear();
        DataManager.getInstance().loadData();
        assertEquals("b2", FavoriteAgentList.getInstance().getArrayList().get(0).getID());
        assertTrue(FavoriteAgentList.getInstance().getArrayList().get(0).getIsNew());

        DataManager.getInstance().updateFavoriteAgentList(1, 1);
        DataManager.getInstance().loadData();
        assertFalse(FavoriteAgentList.getInstance().getArrayList().size() > 0);
    }
}
