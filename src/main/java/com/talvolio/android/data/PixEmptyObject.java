/*
 * Response carrying only the code and message passed to PixObject.
 */
package com.talvolio.android.data;

public class PixEmptyObject extends PixObject {
    public PixEmptyObject(int responseCode, String responseMsg)
    {
        super(responseCode, responseMsg);
    }
}
