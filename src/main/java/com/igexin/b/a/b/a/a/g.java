/*
 * Relays callback events to the owning d: k goes through access$4500, e posts message 3 to n, and
 * exceptions are logged before b runs.
 */
package com.igexin.b.a.b.a.a;

import com.igexin.b.a.c.a;

class g implements com.igexin.b.a.b.a.a.a.c {
	
	final d a_3;

	g(d owner) {
		this.a_3 = owner;
	}
	
	@Override
	public void a(k k)
	{
		d.access$4500(this.a_3, k);
	}

	@Override
	public void a(com.igexin.b.a.b.e e)
	{
		this.a_3.n.sendEmptyMessage(3);
	}

	@Override
	public void a(Exception e)
	{
		a.b("S-SM|w ex = " + e.toString());
		this.a_3.b();
	}
}
