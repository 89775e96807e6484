/* Backend replacement (stubs/server): one server command; the answer is the envelope's value. */
package backend;

public interface Command {

    Object run(Call call);
}
