// Stand-in for the protobuf "micro" runtime's CodedOutputStreamMicro (com.google.protobuf.micro,
// served by no registry). The code names it only as the parameter type of MessageMicro.writeTo and
// calls none of its members, so it has none yet.
package com.google.protobuf.micro;

/** Writer of the protobuf wire format. */
public final class CodedOutputStreamMicro {
    private CodedOutputStreamMicro() {
    }
}
