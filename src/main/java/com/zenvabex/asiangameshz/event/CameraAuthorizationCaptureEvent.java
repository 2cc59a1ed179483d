package com.zenvabex.asiangameshz.event;

//相机授权拍照
public class CameraAuthorizationCaptureEvent {
}
