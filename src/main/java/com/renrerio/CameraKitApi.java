/*
 * Empty public class with no fields, constructors beyond default, or methods.
 */
package com.renrerio;

public class CameraKitApi {
}
