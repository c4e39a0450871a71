/*
 * Builds the protobuf file descriptor when the class loads. It exposes two message descriptors,
 * for RpcRequest and RpcReply, taken by position, together with a FieldAccessorTable for each.
 * There are no extensions to register.
 */
package com.bratavik.common.util;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class Rpc {
    private Rpc() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the lite overload, which registers nothing.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static  Descriptors.FileDescriptor
            descriptor;
    static final Descriptors.Descriptor
			internal_static_util_RpcRequest_descriptor;
	static final
    GeneratedMessageV3.FieldAccessorTable
    internal_static_util_RpcRequest_fieldAccessorTable;
	static final Descriptors.Descriptor
			internal_static_util_RpcReply_descriptor;
	static final
    GeneratedMessageV3.FieldAccessorTable
    internal_static_util_RpcReply_fieldAccessorTable;
static {
    // Serialized file descriptor bytes split over string pieces, with each char carrying one byte,
    // as internalBuildGeneratedFileFrom expects.
    String[] descriptorData = {
            "\n\trpc.proto\022\004util\"U\n\nRpcRequest\022\014\n\004nam" +
            "e\030\001 \001(\t\022\n\n\002id\030\002 \001(\t\022\016\n\006method\030\003 \001(\t\022" +
            "\016\n\006values\030\004 \003(\t\022\r\n\005types\030\005 \003(\t\"u\n\010RpcRep" +
            "ly\022\021\n\tclassName\030\001 \001(\t\022\016\n\006status\030\002 \001(\005\022\021" +
            "\n\terrorCode\030\003 \001(\005\022\024\n\ferrorMessage\030\004 \001(\t" +
            "\022\016\n\006values\030\005 \003(\t\022\r\n\005types\030\006 \003(\t2\242\001\n\007RpcC" +
            "all\0220\n\ncallMethod\022\020.util.RpcRequest\032\016.ut" +
            "il.RpcReply\"\000\0222\n\014notifyOthers\022\020.util.Rpc" +
            "Request\032\016.util.RpcReply\"\000\0221\n\tsubscribe\022\020" +
            ".util.RpcRequest\032\016.util.RpcReply\"\0000\001B&\n\030" +
            "com.bratavik.common.utilB\003RpcP\001\242\002\002NMb\006proto3"
    };
    // Built with no dependency files. The assigner callback stores the root in descriptor before
    // the lines below read it, so this call must come first; returning null means no extension
    // registry is needed.
    Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[] {
                    }, new Descriptors
                       .FileDescriptor.InternalDescriptorAssigner() {
                public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                    descriptor = root;
                    return null;
                }
            });
    // Indexes 0 and 1 follow the order of message types in the descriptor. The names are the
    // camel-case field names, in field order, used to find each message's accessor methods.
    internal_static_util_RpcRequest_descriptor = getDescriptor().getMessageTypes().get(0);
    internal_static_util_RpcRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
            internal_static_util_RpcRequest_descriptor, new String[] { "Name", "Id", "Method", "Values", "Types", });
    internal_static_util_RpcReply_descriptor = getDescriptor().getMessageTypes().get(1);
    internal_static_util_RpcReply_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
            internal_static_util_RpcReply_descriptor, new String[] { "ClassName", "Status", "ErrorCode", "ErrorMessage", "Values", "Types", });
}
}
