/*
 * Defines the client and server bindings for a gRPC service named util.RpcCall with three methods:
 * callMethod and notifyOthers, which are unary, and subscribe, which is server streaming. All
 * three take an RpcRequest and answer with RpcReply. Each method descriptor and the service
 * descriptor is built lazily once and cached in a volatile static field, and everything else
 * reaches them through their getters rather than the fields. Clients wrap a Channel in an async,
 * blocking or future stub. A server subclasses RpcCallImplBase, whose bindService sends each
 * incoming call through a MethodHandlers instance, keyed by a METHODID constant, to the overridden
 * method.
 */
package com.bratavik.common.util;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Acts only as a namespace for static descriptors, stub factories and nested types.
 */
public final class RpcCallGrpc {

  /**
   * It has only static members and nested types, so it is never instantiated.
   */
  private RpcCallGrpc() {}

  /**
   * Proto package plus service name; joined with '/' and a method name it gives the path each call
   * is sent on, e.g. util.RpcCall/subscribe.
   */
  public static final String SERVICE_NAME = "util.RpcCall";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<RpcRequest,
      RpcReply> getCallMethodMethod;

  /**
   * Returns the unary callMethod descriptor, building it on first use with double-checked locking.
   * The volatile field is copied to a local, and only when that copy is null is the class lock
   * taken and the field checked again, so concurrent first callers build it once and later callers
   * never lock.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "callMethod",
      requestType = RpcRequest.class,
      responseType = RpcReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<RpcRequest,
      RpcReply> getCallMethodMethod() {
    io.grpc.MethodDescriptor<RpcRequest, RpcReply> getCallMethodMethod;
    // Reading the volatile field once into the local means the return below does not need a second
    // volatile read.
    if ((getCallMethodMethod = RpcCallGrpc.getCallMethodMethod) == null) {
      synchronized (RpcCallGrpc.class) {
        if ((getCallMethodMethod = RpcCallGrpc.getCallMethodMethod) == null) {
          // The marshallers use the default instances as prototypes for parsing and serializing,
          // and the schema supplier lets reflection find this method in the proto by name.
          RpcCallGrpc.getCallMethodMethod = getCallMethodMethod = 
              io.grpc.MethodDescriptor.<RpcRequest, RpcReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "util.RpcCall", "callMethod"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RpcRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RpcReply.getDefaultInstance()))
                  .setSchemaDescriptor(new RpcCallMethodDescriptorSupplier("callMethod"))
                  .build();
          }
        }
     }
     return getCallMethodMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RpcRequest,
      RpcReply> getNotifyOthersMethod;

  /**
   * Same lazy, lock-guarded construction as getCallMethodMethod, for the unary notifyOthers call.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "notifyOthers",
      requestType = RpcRequest.class,
      responseType = RpcReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<RpcRequest,
      RpcReply> getNotifyOthersMethod() {
    io.grpc.MethodDescriptor<RpcRequest, RpcReply> getNotifyOthersMethod;
    if ((getNotifyOthersMethod = RpcCallGrpc.getNotifyOthersMethod) == null) {
      synchronized (RpcCallGrpc.class) {
        if ((getNotifyOthersMethod = RpcCallGrpc.getNotifyOthersMethod) == null) {
          RpcCallGrpc.getNotifyOthersMethod = getNotifyOthersMethod = 
              io.grpc.MethodDescriptor.<RpcRequest, RpcReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "util.RpcCall", "notifyOthers"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RpcRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RpcReply.getDefaultInstance()))
                  .setSchemaDescriptor(new RpcCallMethodDescriptorSupplier("notifyOthers"))
                  .build();
          }
        }
     }
     return getNotifyOthersMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RpcRequest,
      RpcReply> getSubscribeMethod;

  /**
   * Same lazy construction, but SERVER_STREAMING: one request can be answered by any number of
   * replies before the stream ends.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "subscribe",
      requestType = RpcRequest.class,
      responseType = RpcReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<RpcRequest,
      RpcReply> getSubscribeMethod() {
    io.grpc.MethodDescriptor<RpcRequest, RpcReply> getSubscribeMethod;
    if ((getSubscribeMethod = RpcCallGrpc.getSubscribeMethod) == null) {
      synchronized (RpcCallGrpc.class) {
        if ((getSubscribeMethod = RpcCallGrpc.getSubscribeMethod) == null) {
          // The type set here must agree with the annotation and with the asyncServerStreamingCall
          // wrapper in bindService, or client and server would disagree on the shape of the call.
          RpcCallGrpc.getSubscribeMethod = getSubscribeMethod = 
              io.grpc.MethodDescriptor.<RpcRequest, RpcReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "util.RpcCall", "subscribe"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RpcRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  RpcReply.getDefaultInstance()))
                  .setSchemaDescriptor(new RpcCallMethodDescriptorSupplier("subscribe"))
                  .build();
          }
        }
     }
     return getSubscribeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RpcCallStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub calls this factory with the channel and default call options; copies
    // with changed options are made through the stub's build method instead.
    io.grpc.stub.AbstractStub.StubFactory<RpcCallStub> factory =
        new io.grpc.stub.AbstractStub.StubFactory<RpcCallStub>() {
          @Override
          public RpcCallStub newStub(io.grpc.Channel channel,
              io.grpc.CallOptions callOptions) {
            return new RpcCallStub(channel, callOptions);
          }
        };
    return RpcCallStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RpcCallBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern, producing the blocking stub.
    io.grpc.stub.AbstractStub.StubFactory<RpcCallBlockingStub> factory =
        new io.grpc.stub.AbstractStub.StubFactory<RpcCallBlockingStub>() {
          @Override
          public RpcCallBlockingStub newStub(io.grpc.Channel channel,
              io.grpc.CallOptions callOptions) {
            return new RpcCallBlockingStub(channel, callOptions);
          }
        };
    return RpcCallBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RpcCallFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern, producing the future stub.
    io.grpc.stub.AbstractStub.StubFactory<RpcCallFutureStub> factory =
        new io.grpc.stub.AbstractStub.StubFactory<RpcCallFutureStub>() {
          @Override
          public RpcCallFutureStub newStub(io.grpc.Channel channel,
              io.grpc.CallOptions callOptions) {
            return new RpcCallFutureStub(channel, callOptions);
          }
        };
    return RpcCallFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class. Each default method answers with an UNIMPLEMENTED status, so a
   * subclass overrides only the calls it serves.
   */
  public static abstract class RpcCallImplBase implements io.grpc.BindableService {

    public void callMethod(RpcRequest request,
        io.grpc.stub.StreamObserver<RpcReply> responseObserver) {
      asyncUnimplementedUnaryCall(getCallMethodMethod(), responseObserver);
    }

    public void notifyOthers(RpcRequest request,
        io.grpc.stub.StreamObserver<RpcReply> responseObserver) {
      asyncUnimplementedUnaryCall(getNotifyOthersMethod(), responseObserver);
    }

    public void subscribe(RpcRequest request,
        io.grpc.stub.StreamObserver<RpcReply> responseObserver) {
      // The unary helper only reports the UNIMPLEMENTED error to the observer, so no reply is
      // streamed.
      asyncUnimplementedUnaryCall(getSubscribeMethod(), responseObserver);
    }

    /**
     * Declared final so the routing cannot be changed. Each descriptor is paired with a handler
     * whose METHODID selects the override to run; subscribe is wrapped as server streaming and the
     * other two as unary.
     */
    @Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getCallMethodMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                RpcRequest,
                RpcReply>(
                  this, METHODID_CALL_METHOD)))
          .addMethod(
            getNotifyOthersMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                RpcRequest,
                RpcReply>(
                  this, METHODID_NOTIFY_OTHERS)))
          .addMethod(
            getSubscribeMethod(),
            asyncServerStreamingCall(
              new MethodHandlers<
                RpcRequest,
                RpcReply>(
                  this, METHODID_SUBSCRIBE)))
          .build();
    }
  }

  /**
   * Non-blocking client stub: each call returns at once, and replies, completion or errors arrive
   * on the caller's StreamObserver.
   */
  public static final class RpcCallStub extends io.grpc.stub.AbstractAsyncStub<RpcCallStub> {
    private RpcCallStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when options such as a deadline are changed, giving a new stub on
     * the same channel.
     */
    @Override
    protected RpcCallStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RpcCallStub(channel, callOptions);
    }

    /**
     * Each invocation opens a fresh ClientCall from the channel with this stub's current options.
     */
    public void callMethod(RpcRequest request,
        io.grpc.stub.StreamObserver<RpcReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getCallMethodMethod(), getCallOptions()), request, responseObserver);
    }

    public void notifyOthers(RpcRequest request,
        io.grpc.stub.StreamObserver<RpcReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getNotifyOthersMethod(), getCallOptions()), request, responseObserver);
    }

    public void subscribe(RpcRequest request,
        io.grpc.stub.StreamObserver<RpcReply> responseObserver) {
      // The observer may receive onNext several times before onCompleted or onError.
      asyncServerStreamingCall(
          getChannel().newCall(getSubscribeMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Client stub whose calls wait on the calling thread; a failed unary call surfaces as a
   * StatusRuntimeException.
   */
  public static final class RpcCallBlockingStub extends io.grpc.stub.AbstractBlockingStub<RpcCallBlockingStub> {
    private RpcCallBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected RpcCallBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RpcCallBlockingStub(channel, callOptions);
    }

    public RpcReply callMethod(RpcRequest request) {
      return blockingUnaryCall(
          getChannel(), getCallMethodMethod(), getCallOptions(), request);
    }

    public RpcReply notifyOthers(RpcRequest request) {
      return blockingUnaryCall(
          getChannel(), getNotifyOthersMethod(), getCallOptions(), request);
    }

    /**
     * The returned iterator blocks in hasNext and next until the server sends the next reply or
     * ends the stream.
     */
    public java.util.Iterator<RpcReply> subscribe(
        RpcRequest request) {
      return blockingServerStreamingCall(
          getChannel(), getSubscribeMethod(), getCallOptions(), request);
    }
  }

  /**
   * Returns one ListenableFuture per call and offers only the two unary methods; subscribe is
   * absent here.
   */
  public static final class RpcCallFutureStub extends io.grpc.stub.AbstractFutureStub<RpcCallFutureStub> {
    private RpcCallFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected RpcCallFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RpcCallFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<RpcReply> callMethod(
        RpcRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getCallMethodMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<RpcReply> notifyOthers(
        RpcRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getNotifyOthersMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dispatch keys for MethodHandlers; they only need to be distinct and to match the cases in
   * invoke.
   */
  private static final int METHODID_CALL_METHOD = 0;
  private static final int METHODID_NOTIFY_OTHERS = 1;
  private static final int METHODID_SUBSCRIBE = 2;

  /**
   * One handler type serves every call shape; the wrapper bindService passes it to decides which
   * interface gRPC actually calls.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final RpcCallImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(RpcCallImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Both unary and server streaming calls arrive here. The unchecked casts hold because every
      // descriptor uses RpcRequest and RpcReply.
      switch (methodId) {
        case METHODID_CALL_METHOD:
          serviceImpl.callMethod((RpcRequest) request,
              (io.grpc.stub.StreamObserver<RpcReply>) responseObserver);
          break;
        case METHODID_NOTIFY_OTHERS:
          serviceImpl.notifyOthers((RpcRequest) request,
              (io.grpc.stub.StreamObserver<RpcReply>) responseObserver);
          break;
        case METHODID_SUBSCRIBE:
          serviceImpl.subscribe((RpcRequest) request,
              (io.grpc.stub.StreamObserver<RpcReply>) responseObserver);
          break;
        default:
          // Not reached while bindService uses only the three ids above.
          throw new AssertionError();
      }
    }

    /**
     * Overload for calls whose requests stream from the client. The service has no such methods,
     * so every id falls through to the AssertionError.
     */
    @Override
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Gives reflection access to the proto schema: the file descriptor from Rpc, and the service
   * named RpcCall within it.
   */
  private static abstract class RpcCallBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    RpcCallBaseDescriptorSupplier() {}

    @Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return Rpc.getDescriptor();
    }

    @Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("RpcCall");
    }
  }

  /**
   * Attached to the whole service descriptor, so it needs nothing beyond the inherited lookups.
   */
  private static final class RpcCallFileDescriptorSupplier
      extends RpcCallBaseDescriptorSupplier {
    RpcCallFileDescriptorSupplier() {}
  }

  /**
   * Adds a lookup of one method by the name it was given; for example, "subscribe" is resolved
   * within the RpcCall service.
   */
  private static final class RpcCallMethodDescriptorSupplier
      extends RpcCallBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    RpcCallMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, guarded by the same double-checked locking as the method
   * descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * bindService uses this too, so the server definition and this descriptor share the same method
   * descriptor instances. The getters called while the lock is held take the same class monitor
   * again, which Java allows because the lock is reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RpcCallGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RpcCallFileDescriptorSupplier())
              .addMethod(getCallMethodMethod())
              .addMethod(getNotifyOthersMethod())
              .addMethod(getSubscribeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
