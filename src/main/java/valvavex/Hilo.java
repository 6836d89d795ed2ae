package valvavex;

// Mueve el cuerpo: 0 para, 1 da un paso y para, 2 sigue paso a paso
public class Hilo extends Thread {
	CoriolisApplet2 applet;
	int msg=0;

	public Hilo(CoriolisApplet2 applet) {
		this.applet=applet;
	}

	synchronized void putMsg(int m) {
		msg=m;
		notify();
	}

	synchronized int getMsg() throws InterruptedException {
		while(msg==0) wait();
		int m=msg;
		// Only a single step clears msg, so mode 2 keeps returning without waiting.
		if(m==1) msg=0;
		return m;
	}

	public void run() {
		try {
			while(true) {
				int m=getMsg();
				applet.canvas.mover();
				if(m==2) sleep(25);
			}
		}
		catch(InterruptedException e) {
		}
	}
}
