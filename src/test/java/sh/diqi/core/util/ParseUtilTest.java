/*
 * Pins down how ParseUtil's lenient readers behave on one fastjson map that mixes numbers, numeric
 * text, a nested map, lists holding nulls and other kinds, and an explicit null. Each reader takes
 * a map, a key and sometimes a fallback. The cases show which values convert and which fall back:
 * 0, false or null when no fallback is given, and the fallback when one is.
 */
package sh.diqi.core.util;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

public class ParseUtilTest {
    /**
     * 4294967296 is 2^32, above Integer.MAX_VALUE, so only parseLong can return it unchanged.
     */
    private final Map map = JSON.parseObject("{\"n\":12,\"d\":2.5,\"text\":\"7\",\"big\":4294967296,"
            + "\"word\":\"abc\",\"t\":true,\"s\":\"false\",\"one\":1,\"m\":{\"k\":\"v\"},"
            + "\"list\":[{\"a\":1},\"x\",null,{\"b\":2}],\"strings\":[\"a\",3,null],\"nil\":null}");

    @Test
    public void numbersComeFromNumbersOrTextAndFallBackOtherwise() {
        assertEquals(12, ParseUtil.parseInt(map, "n"));
        assertEquals(7, ParseUtil.parseInt(map, "text"));
        // Reading 2.5 as an int gives 2, so the fraction is dropped rather than rounded up.
        assertEquals(2, ParseUtil.parseInt(map, "d"));
        assertEquals(2.5, ParseUtil.parseDouble(map, "d"), 0);
        assertEquals(4294967296L, ParseUtil.parseLong(map, "big"));
        assertEquals(0, ParseUtil.parseInt(map, "missing"));
        assertEquals(-1, ParseUtil.parseInt(map, "word", -1));
        // An explicit JSON null falls back just as a missing key does.
        assertEquals(-100, ParseUtil.parseDouble(map, "nil", -100), 0);
        // A null map returns the fallback instead of throwing.
        assertEquals(Integer.MAX_VALUE, ParseUtil.parseInt(null, "n", Integer.MAX_VALUE));
    }

    @Test
    public void textAndBooleans() {
        assertEquals("12", ParseUtil.parseString(map, "n"));
        assertNull(ParseUtil.parseString(map, "nil"));
        assertEquals("无", ParseUtil.parseString(map, "missing", "无"));
        assertEquals("fallback", ParseUtil.parseString(null, "word", "fallback"));
        assertTrue(ParseUtil.parseBoolean(map, "t"));
        // The text "false" wins over a true fallback, the number 1 reads as true, and text that is
        // not a boolean, such as "abc", keeps the fallback.
        assertFalse(ParseUtil.parseBoolean(map, "s", true));
        assertTrue(ParseUtil.parseBoolean(map, "one"));
        assertTrue(ParseUtil.parseBoolean(map, "word", true));
        assertFalse(ParseUtil.parseBoolean(map, "missing"));
    }

    @Test
    public void mapsAndListsAreNullWhenMissingOrOfAnotherKind() {
        assertEquals("v", ParseUtil.parseMap(map, "m").get("k"));
        assertNull(ParseUtil.parseMap(map, "word"));
        // Of the four list entries, only the two maps are kept; "x" and null are dropped.
        assertEquals(2, ParseUtil.parseMapList(map, "list").size());
        assertNull(ParseUtil.parseMapList(map, "missing"));
        // A key holding a map rather than a list gives null, not a one-element list.
        assertNull(ParseUtil.parseMapList(map, "m"));
        // The number 3 becomes "3" and the null entry is dropped, so three entries yield two
        // strings.
        assertEquals(Arrays.asList("a", "3"), ParseUtil.parseStringList(map, "strings"));
        assertNull(ParseUtil.parseStringList(new HashMap(), "strings"));
    }
}
