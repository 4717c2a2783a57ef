/*
 * Robolectric unit tests of two rules. CommonUtils.compareVersion holds only when the first
 * version is strictly newer. ResponseCallback sends a failed call to onError, and sends an error
 * response to onSuccess as an empty, unsuccessful BaseResponse.
 */
package com.galnero.mingcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.helper.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void compareVersionIsTrueOnlyForANewerFirstVersion() {
        // Parts compare as numbers from the left, so the first differing part decides: 2 beats 1
        // in 2.0.0 against 1.9.9.
        assertTrue(CommonUtils.compareVersion("1.0.1", "1.0.0"));
        assertTrue(CommonUtils.compareVersion("2.0.0", "1.9.9"));
        assertFalse(CommonUtils.compareVersion("1.0.0", "1.0.0"));
        assertFalse(CommonUtils.compareVersion("1.0.0", "1.0.1"));
        // longer first version
        assertTrue(CommonUtils.compareVersion("1.2.1", "1.2"));
        // As the cases show, a missing part acts like zero: 1.2.1 beats 1.2 since 1 > 0, 1.2.0
        // ties, and 1.1.5 loses at its second part.
        assertFalse(CommonUtils.compareVersion("1.2.0", "1.2"));
        assertFalse(CommonUtils.compareVersion("1.1.5", "1.2"));
        // shorter first version
        assertFalse(CommonUtils.compareVersion("1.2", "1.2.5"));
        // 1.3 wins at the second part, even though 1.2.5 has more parts.
        assertTrue(CommonUtils.compareVersion("1.3", "1.2.5"));
        // empty input
        assertFalse(CommonUtils.compareVersion("", "1.0.0"));
        // Empty or null input never counts as newer.
        assertFalse(CommonUtils.compareVersion("1.0.0", null));
    }

    @Test
    public void responseCallbackSendsFailuresToOnErrorAndAMissingBodyAsAnEmptyResponse() {
        List<Object> seen = new ArrayList<>();
        // Records each callback in seen, in the order received, so the assertions can tell the
        // paths apart.
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onError() {
                seen.add("error");
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                seen.add(response);
            }
        };
        // A transport failure reaches only onError.
        callback.onFailure(null, new IOException("refused"));
        assertEquals(List.of("error"), seen);

        // An HTTP 500 goes to onSuccess, not onError, as its second entry.
        callback.onResponse(null, Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "down")));
        BaseResponse<?> empty = (BaseResponse<?>) seen.get(1);
        // The body stands in as a response that is not a success and holds no data.
        assertFalse(empty.isSuccess());
        assertNull(empty.getData());
    }
}
