// Stand-in for the Getui SDK internal class com.igexin.b.a.b.a.a.k: a unit of data read from the push connection.
package com.igexin.b.a.b.a.a;

public class k {
}
