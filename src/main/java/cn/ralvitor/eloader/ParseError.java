package cn.ralvitor.eloader;

/** The server's reply could not be parsed into the requested type. */
public class ParseError extends LoadError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
