package unnamed;

public class ValidationException extends Exception {
}
