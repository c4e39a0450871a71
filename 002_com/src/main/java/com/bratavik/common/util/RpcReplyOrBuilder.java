/*
 * Read access shared by an RpcReply message and its builder: a class name, a status, an error
 * code, an error message, and two repeated string lists, values and types, each readable whole, by
 * count or by index.
 */
package com.bratavik.common.util;

public interface RpcReplyOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  String getClassName();

  com.google.protobuf.ByteString
      getClassNameBytes();

  int getStatus();

  int getErrorCode();

  String getErrorMessage();

  com.google.protobuf.ByteString
      getErrorMessageBytes();

  java.util.List<String>
      getValuesList();

  int getValuesCount();

  String getValues(int index);

  com.google.protobuf.ByteString
      getValuesBytes(int index);

  java.util.List<String>
      getTypesList();

  int getTypesCount();

  String getTypes(int index);

  com.google.protobuf.ByteString
      getTypesBytes(int index);
}
