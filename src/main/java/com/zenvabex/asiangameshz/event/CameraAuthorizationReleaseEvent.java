package com.zenvabex.asiangameshz.event;

//释放权限
public class CameraAuthorizationReleaseEvent {
}
