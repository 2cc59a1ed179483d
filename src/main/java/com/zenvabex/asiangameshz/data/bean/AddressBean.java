package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;

/**
 * The data of a ProtocolBill reply; no screen in the build reads its fields.
 */
public class AddressBean implements Serializable {
}
