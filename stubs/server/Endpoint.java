package server;

// One backend path of the stub server: answers a JsonElement (JSON), a String (HTML), or null (404).
interface Endpoint {
	Object handle(Request r) throws Exception;
}
