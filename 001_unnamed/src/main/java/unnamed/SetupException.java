package unnamed;

import java.io.IOException;

public class SetupException extends IOException {
    public SetupException(String message) {
        super(message);
    }
}
