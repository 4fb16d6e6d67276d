package sh.diqi.core.network;

import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

/**
 * The customer-side name of CApi: its calls, batch helpers and Callback, plus parseBatchBody to read one
 * answer of a batch.
 */
public class Api extends CApi {

    /**
     * The body of the index-th answer of a batch, or null when that answer or its body is missing.
     */
    public static Map parseBatchBody(List<Map> batch, int index) {
        if (batch == null || index < 0 || index >= batch.size()) {
            return null;
        }
        return ParseUtil.parseMap(batch.get(index), "body");
    }
}
