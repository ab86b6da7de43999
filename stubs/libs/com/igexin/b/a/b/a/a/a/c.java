// Stand-in for the Getui SDK internal socket-task listener (com.igexin.b.a.b.a.a.a.c), as the first-commit class
// com.igexin.b.a.b.a.a.g implements it.
package com.igexin.b.a.b.a.a.a;

public interface c {
    void a(com.igexin.b.a.b.a.a.k k);

    void a(com.igexin.b.a.b.e e);

    void a(Exception e);
}
