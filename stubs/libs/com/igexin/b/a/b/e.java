// Stand-in for the Getui SDK internal class com.igexin.b.a.b.e: a finished task event.
package com.igexin.b.a.b;

public class e {
}
