/*
 * Read access shared by an RpcRequest message and its builder: name, id and method strings, and
 * the repeated values and types lists, with ByteString getters that return each string's raw
 * bytes.
 */
package com.bratavik.common.util;

public interface RpcRequestOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  String getName();

  com.google.protobuf.ByteString
      getNameBytes();

  String getId();

  com.google.protobuf.ByteString
      getIdBytes();

  String getMethod();

  com.google.protobuf.ByteString
      getMethodBytes();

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
