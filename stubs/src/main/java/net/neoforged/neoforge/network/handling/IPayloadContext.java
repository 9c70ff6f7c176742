// Stand-in for NeoForge 21.1: where a payload arrived; nothing of it is modelled.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
