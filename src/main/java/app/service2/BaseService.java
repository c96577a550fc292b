/*
 * Singleton created when the class loads. getSource always returns null, and resolve returns the
 * given action unchanged.
 */
package app.service2;

import g6.e_2;
import util.function.a_2;

public class BaseService {
    private static final BaseService instance;

    static {
        instance = new BaseService();
    }

    public static BaseService getInstance() {
        return instance;
    }

    public e_2 getSource() {
        return null;
    }

   public a_2 resolve(a_2 action) { return action; }
}
