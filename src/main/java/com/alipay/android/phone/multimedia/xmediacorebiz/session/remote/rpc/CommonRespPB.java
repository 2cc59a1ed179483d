/*
 * Holds the reply of a remote call as a Wire protobuf message with five optional fields: a success
 * flag, an error code and message, a result string and a task id. Each field's ProtoField tag
 * matches its TAG_ constant. fillTagValue sets a field from that same tag number, and equals and
 * hashCode both cover all five fields.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public final class CommonRespPB extends Message
{
  public static final String DEFAULT_ERRORCODE = "";
  public static final String DEFAULT_ERRORMESSAGE = "";
  public static final String DEFAULT_RESULT = "";
  public static final String DEFAULT_TASKID = "";
  public static final int TAG_ERRORCODE = 2;
  public static final int TAG_ERRORMESSAGE = 3;
  public static final int TAG_RESULT = 4;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_TASKID = 5;
  public static final Boolean DEFAULT_SUCCESS = false;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String errorCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String errorMessage;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String result;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String taskId;

  public CommonRespPB()
  {
  }

  /**
   * Copies all five field references from the source; a null source leaves every field null.
   */
  public CommonRespPB(CommonRespPB message)
  {
    super(message);
    if (message != null)
    {
      this.success = message.success;
      this.errorCode = message.errorCode;
      this.errorMessage = message.errorMessage;
      this.result = message.result;
      this.taskId = message.taskId;
    }
  }

  /**
   * Assigns value to the field whose tag matches and returns this, so calls can be chained. An
   * unknown tag is ignored, and a value of the wrong type throws ClassCastException, for example a
   * String for tag 1.
   */
  public final CommonRespPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = (Boolean)value;
      break;
    case 2:
      this.errorCode = (String)value;
      break;
    case 3:
      this.errorMessage = (String)value;
      break;
    case 4:
      this.result = (String)value;
      break;
    case 5:
      this.taskId = (String)value;
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof CommonRespPB))
      return false;
    CommonRespPB otherResp = (CommonRespPB)other;
    return equals(this.success, otherResp.success) && equals(this.errorCode, otherResp.errorCode)
        && equals(this.errorMessage, otherResp.errorMessage) && equals(this.result, otherResp.result)
        && equals(this.taskId, otherResp.taskId);
  }

  @Override
  public final int hashCode()
  {
    // The result is cached in the inherited hashCode field, where zero means not yet computed.
    // When all five fields are null the hash works out to 0, so it is recomputed on every call.
    int hash = this.hashCode;
    if (hash == 0)
    {
      hash = (this.success != null ? this.success.hashCode() : 0) * 37;
      hash = ((this.errorCode != null ? this.errorCode.hashCode() : 0) + hash) * 37;
      hash = ((this.errorMessage != null ? this.errorMessage.hashCode() : 0) + hash) * 37;
      hash = ((this.result != null ? this.result.hashCode() : 0) + hash) * 37
          + (this.taskId != null ? this.taskId.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
}
