/*
 * Messageless checked IOException subclass, built only through its implicit no-argument
 * constructor.
 */
package com.zalnevio.xtools.util.encrypt;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

}
