/*
 * Checks GrowingIO's EventDefinition. Rebuilding one from its own toJson output gives identical
 * JSON, including nested objects such as screenshot. The archived flag set from status does not
 * carry over. matches compares an event's attributes with a rule's filter, where '*' in a path or
 * xpath is a wildcard.
 */
package sh.diqi.store.sdk;

import com.growingio.android.sdk.model.EventDefinition;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import sh.diqi.ServerTest;

public class EventDefinitionTest extends ServerTest {

    @Test
    public void survivesItsJsonRoundTripAndMatchesByPattern() throws Exception {
        EventDefinition rule = new EventDefinition(new JSONObject("{id:'e1',name:'下单',eventType:'clck',platform:'Android',"
                + "attrs:{},filter:{path:'/Order*',xpath:'',domain:'sh.diqi.store'},screenshot:{w:360},status:'archived'}"));
        EventDefinition copy = new EventDefinition(rule.toJson());
        assertEquals(rule.toJson().toString(), copy.toJson().toString());
        assertEquals(360, copy.toJson().getJSONObject("screenshot").getInt("w"));
        // status 'archived' sets the flag on the parsed rule, but the flag does not survive
        // toJson, so the copy is not archived.
        assertTrue(rule.archived);
        assertFalse(copy.archived);

        EventDefinition click = new EventDefinition(new JSONObject("{id:'c',name:'',eventType:'clck',platform:'Android',"
                + "attrs:{path:'/OrderFragment',domain:'sh.diqi.store',xpath:'/list/0'},filter:{},screenshot:{}}"));
        assertTrue(click.matches(rule));
        // Matching a rule's filter differs from being the same event; moving the path outside
        // /Order* then breaks the match.
        assertFalse(click.isSameEvent(rule));
        click.attributes.path = "/CartFragment";
        assertFalse(click.matches(rule));

        // Only '*' is a wildcard; brackets and dots in an xpath stand for themselves.
        EventDefinition rows = new EventDefinition(new JSONObject("{id:'r',name:'',eventType:'clck',platform:'Android',"
                + "attrs:{},filter:{xpath:'/ListView[0]/LinearLayout[*]'},screenshot:{}}"));
        click.attributes.xpath = "/ListView[0]/LinearLayout[3]";
        assertTrue(click.matches(rows));
    }
}
