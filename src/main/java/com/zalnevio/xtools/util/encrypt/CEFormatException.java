/*
 * Checked IOException subclass whose message text goes straight to the superclass.
 */
package com.zalnevio.xtools.util.encrypt;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String err) {
        super(err);
    }

}
