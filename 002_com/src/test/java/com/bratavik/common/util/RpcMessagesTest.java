package com.bratavik.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.bratavik.common.util.callback.CallbackServer;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.stub.StreamObserver;

class RpcMessagesTest
{
	@Test
	void callAndSubscribeCarrySerializedObjects() throws Exception
	{
		// a server like the monitor's: callMethod answers with the serialized result in values[0],
		// subscribe hands the stream to CallbackServer, which pushes to it
		Server server = ServerBuilder.forPort(0).addService(new RpcCallGrpc.RpcCallImplBase() {
			public void callMethod(RpcRequest request, StreamObserver<RpcReply> reply)
			{
				String[] arg = (String[]) CommonUtil.deserializeIt(request.getValuesBytes(0).toByteArray());
				reply.onNext(RpcReply.newBuilder().addValuesBytes(CommonUtil.serializeIt(
						request.getName() + "." + request.getMethod() + ":" + arg.length + arg[1])).build());
				reply.onCompleted();
			}

			public void subscribe(RpcRequest request, StreamObserver<RpcReply> reply)
			{
				CallbackServer.getInstance().addClient(request.getName(), reply);
			}
		}).build().start();
		ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext().build();
		try {
			RpcRequest request = RpcRequest.newBuilder().setId("7").setName("nMaster:service=Login")
					.setMethod("login").addTypes("[Ljava.lang.String;")
					.addValuesBytes(CommonUtil.serializeIt(new String[] {"admin", "p\u00e4ss\0"})).build();
			RpcRequest read = RpcRequest.parseFrom(request.toByteArray());
			assertArrayEquals(new String[] {"admin", "p\u00e4ss\0"},
					(String[]) CommonUtil.deserializeIt(read.getValuesBytes(0).toByteArray()));

			RpcReply reply = RpcCallGrpc.newBlockingStub(channel).callMethod(request);
			assertEquals("nMaster:service=Login.login:2p\u00e4ss\0",
					CommonUtil.deserializeIt(reply.getValuesBytes(0).toByteArray()));

			Iterator<RpcReply> pushed = RpcCallGrpc.newBlockingStub(channel)
					.subscribe(RpcRequest.newBuilder().setName("42").build());
			for (int i = 0; i < 100 && !CallbackServer.getInstance().containsClient("42"); i++) {
				Thread.sleep(50);
			}
			CallbackServer.getInstance().notify("42", "TrapCallbackClient", "addTrap", new Object[] {Integer.valueOf(5)});
			RpcReply push = pushed.next();
			assertEquals("TrapCallbackClient", push.getClassName());
			assertEquals("addTrap", push.getValues(0));
			assertEquals(5, CommonUtil.deserializeIt(push.getValuesBytes(1).toByteArray()));
		} finally {
			channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
			server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
		}
	}
}
