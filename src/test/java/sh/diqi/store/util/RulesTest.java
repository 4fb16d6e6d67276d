/*
 * Plain JUnit tests with no Android runner, passing a null Context to CheckUtil in every case
 * shown. They also cover the store's FormatUtil for money and decimals and the core FormatUtil for
 * masking.
 */
package sh.diqi.store.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import sh.diqi.core.util.FormatUtil;

/**
 * The input and format rules the sign-in, register and order screens rest on.
 */
public class RulesTest {

    @Test
    public void mobilesAreElevenDigitsStartingWithOne() {
        assertTrue(CheckUtil.isValidMobile(null, "13800000000"));
        assertFalse(CheckUtil.isValidMobile(null, "1380000000"));
        assertFalse(CheckUtil.isValidMobile(null, "23800000000"));
        assertFalse(CheckUtil.isValidMobile(null, "1380000000a"));
        assertFalse(CheckUtil.isValidMobile(null, null));
    }

    @Test
    public void namesAndAddressesTakeLettersDigitsAndChineseOnly() {
        assertTrue(CheckUtil.isValidContactName(null, "李雷Lee"));
        assertFalse(CheckUtil.isValidContactName(null, "李雷1"));
        assertFalse(CheckUtil.isValidContactName(null, ""));
        assertTrue(CheckUtil.isValidStr("东区3号楼"));
        assertFalse(CheckUtil.isValidStr("东区-3号楼"));
        // A remark is optional, so null passes where a null mobile fails.
        assertTrue(CheckUtil.isValidRemark(null, null));
    }

    @Test
    public void moneyKeepsTwoDecimalsAndMasksHideTheMiddle() {
        // The store's FormatUtil is written out in full because the import binds the short name to
        // the core class; parseMoney keeps two decimals, while parseDouble drops trailing zeros
        // and a bare point.
        assertEquals("12.50", sh.diqi.store.util.FormatUtil.parseMoney(12.5));
        assertEquals("0.10", sh.diqi.store.util.FormatUtil.parseMoney(0.1));
        assertEquals("12.5", sh.diqi.store.util.FormatUtil.parseDouble(12.50));
        assertEquals("3", sh.diqi.store.util.FormatUtil.parseDouble(3.0));
        // getMaskStr keeps the first 3 and last 4 characters and stars the middle; a string too
        // short for both ends, like 1234, comes back unchanged.
        assertEquals("138****5678", FormatUtil.getMaskStr("13812345678", 3, 4));
        assertEquals("1234", FormatUtil.getMaskStr("1234", 3, 4));
    }
}
