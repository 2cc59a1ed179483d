/*
 * Empty public class with no fields or methods declared at all.
 */
package com.renrerio;

public class CameraKitImageCallback {

}
