/*
 * Empty public class; it does not extend Exception, so cannot be thrown.
 */
package com.renrerio;

public class CameraKitException {

}
