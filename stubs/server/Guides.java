package server;

// Guide, comment, follow and area endpoints (written by another helper).
class Guides {
	static void register(StubServer s) {
	}
}
