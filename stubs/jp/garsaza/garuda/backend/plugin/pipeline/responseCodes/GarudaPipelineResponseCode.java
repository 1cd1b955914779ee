// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.plugin.pipeline.responseCodes;

/** Pipeline failure codes; the name is what goes on the wire. */
public enum GarudaPipelineResponseCode {
	RC910
}
