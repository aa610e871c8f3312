// Stand-in for the protobuf "micro" runtime's CodedInputStreamMicro (com.google.protobuf.micro,
// served by no registry). The code names it only as the parameter type of
// MessageMicro.mergeFrom and calls none of its members, so it has none yet.
package com.google.protobuf.micro;

/** Reader of the protobuf wire format. */
public final class CodedInputStreamMicro {
    private CodedInputStreamMicro() {
    }
}
